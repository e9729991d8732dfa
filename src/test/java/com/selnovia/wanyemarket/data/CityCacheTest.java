/*
 * Checks area and category data end to end. A fixed XML reply is parsed by AreaParser into
 * provinces, cities and counties, which CityDao saves to and loads from the cache database.
 * TypeDao's category cache is checked the same way. Each test first registers the CacheDatabase
 * provider, so the DAOs have storage to use.
 */
package com.selnovia.wanyemarket.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selnovia.wanyemarket.TestApplication;
import com.selnovia.wanyemarket.bean.Province;
import com.selnovia.wanyemarket.bean.Type;
import com.selnovia.wanyemarket.bean.cache.County;
import com.selnovia.wanyemarket.response.AreaParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The city list as the server sends it, parsed into beans and kept in the local cache. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CityCacheTest {

	/**
	 * Two provinces: the first has two cities, with two counties and one county; the second has
	 * one city with one county. The assertions below index into this layout.
	 */
	static final String CITY_LIST = "<res rc=\"0\" dq_v=\"3\" dq2_v=\"4\">"
			+ "<sf id=\"51\" name=\"四川省\"><cs id=\"5101\" name=\"成都市\">"
			+ "<qx id=\"510104\" name=\"锦江区\"/><qx id=\"510105\" name=\"青羊区\"/></cs>"
			+ "<cs id=\"5107\" name=\"绵阳市\"><qx id=\"510703\" name=\"涪城区\"/></cs></sf>"
			+ "<sf id=\"50\" name=\"重庆市\"><cs id=\"5001\" name=\"重庆市\"><qx id=\"500103\" name=\"渝中区\"/></cs></sf></res>";

	/** Android creates the app's providers when the process starts; Robolectric only on request. */
	@Before
	public void createProvider() {
		Robolectric.setupContentProvider(CacheDatabase.class);
	}

	ArrayList<Province> parse() throws Exception {
		AreaParser parser = new AreaParser();
		parser.parse(CITY_LIST);
		// getCurrentAreaId2 returns the dq2_v attribute of the root element, "4" here.
		assertEquals("4", parser.getCurrentAreaId2());
		return parser.getProvinces();
	}

	@Test
	public void parserBuildsProvincesCitiesAndCounties() throws Exception {
		ArrayList<Province> provinces = parse();
		assertEquals(2, provinces.size());
		assertEquals("四川省", provinces.get(0).getName());
		assertEquals(2, provinces.get(0).getCities().size());
		// Province 0, city 0 (成都市), county 1: the second qx of that city.
		assertEquals("青羊区", provinces.get(0).getCities().get(0).getList().get(1).getName());
		assertEquals("500103", provinces.get(1).getCities().get(0).getList().get(0).getId());
	}

	@Test
	public void supplyCitiesAreSavedLoadedAndSearchedByName() throws Exception {
		CityDao.saveProvinces(parse(), true);
		// The boolean keeps two separate lists. Saving with true fills only the true list, so
		// loading with false still finds 0.
		assertEquals(2, CityDao.loadProvinces(true).size());
		assertEquals(0, CityDao.loadProvinces(false).size());

		// The lookup goes by the names of province, city and county. The county it returns carries
		// the ids of its city and province too.
		County county = CityDao.findCounty("四川省", "绵阳市", "涪城区");
		assertEquals("510703", county.getId());
		assertEquals("5107", county.getCity_id());
		assertEquals("51", county.getProvince_id());
		// The county exists, but under a different city, so a mismatched path gives null rather
		// than a match on the county name alone.
		assertNull(CityDao.findCounty("四川省", "成都市", "涪城区"));

		// Saving again replaces the whole list.
		CityDao.saveProvinces(new ArrayList<Province>(), true);
		assertEquals(0, CityDao.loadProvinces(true).size());
	}

	@Test
	public void chosenCountyIsKept() {
		County county = new County();
		county.setId("510104");
		county.setName("锦江区");
		county.setCity_name("成都市");
		// Stored and loaded under the same key, so the load finds the county just saved.
		CityDao.saveCounty("", county);
		assertEquals("锦江区", CityDao.loadCounty("").getName());
		assertEquals("成都市", CityDao.loadCounty("").getCity_name());
	}

	@Test
	public void categoriesAreCachedById() {
		Type food = new Type();
		food.setId("1");
		food.setName("食品");
		Type drink = new Type();
		drink.setId("2");
		drink.setName("饮料");
		TypeDao.saveTypes(RuntimeEnvironment.getApplication(), Arrays.asList(food, drink));
		drink.setName("酒水饮料");
		// The second save holds only drink. Food survives and drink's name is replaced, so saving
		// merges by id: two types remain, and id "2" reads the new name.
		TypeDao.saveTypes(RuntimeEnvironment.getApplication(), Arrays.asList(drink));
		List<Type> types = TypeDao.loadTypes(RuntimeEnvironment.getApplication());
		assertEquals(2, types.size());
		assertEquals("酒水饮料", TypeDao.loadType(RuntimeEnvironment.getApplication(), "2").getName());
	}
}
