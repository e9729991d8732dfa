/*
 * Base entity identified by a string id, which drives equals and hashCode together, while toString
 * prints the runtime class's own fields by reflection.
 */
package org.cj.bean;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * 
 * 抽象实体.
 *
 */
public abstract class _AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to the empty string, so two instances whose id was never set compare equal.
	 */
	protected String id = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 输出描述, 按本类属性定义的顺序逐行输出.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		try {
			// getDeclaredFields covers only the runtime class, so inherited fields such as id are
			// not printed, while the class's static fields are.
			Field[] fields = this.getClass().getDeclaredFields();
			sb.append(this.getClass().getSimpleName());
			for (int i = 0; i < fields.length; i++) {
				Field f = fields[i];
				f.setAccessible(true);
				// Each field goes on its own line as name, full-width colon, value; e.g. a class
				// User with int age 3 gives "User\nage：3".
				sb.append("\n" + f.getName());
				sb.append("：");
				// 获得基本类型的值
				if (f.getType() == int.class) {
					sb.append(f.getInt(this));
				} else if (f.getType() == long.class) {
					sb.append(f.getLong(this));
				} else if (f.getType() == boolean.class) {
					sb.append(f.getBoolean(this));
				} else if (f.getType() == char.class) {
					sb.append(f.getChar(this));
				} else if (f.getType() == double.class) {
					sb.append(f.getDouble(this));
				} else if (f.getType() == float.class) {
					sb.append(f.getFloat(this));
				} else {
					// 获得对象类型的值
					sb.append(f.get(this));
				}
			}
		} catch (Exception e) {
			// On a reflection failure the text built so far is still returned.
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 重载equals方法.
	 * 
	 * 实体对象比较, 只需要比较他们的id 如果id相等,则为同一对象 .
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality rests on id alone; a null id throws here. hashCode is derived from id to match.
		if (obj instanceof _AbstractObject) {
			_AbstractObject entity = (_AbstractObject) obj;
			return entity.getId().equals(this.getId());
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
