/*
 * Pretty-prints text starting with { or [ as JSON indented four spaces. Other text and unparsable
 * JSON come back unchanged, while any other Throwable, such as one from null input, yields null.
 */
package org.cj.log.format;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFormatter implements MessageFormatter<String> {

	@Override
	public String format(String content) {
		
		try {
			try {
				if(content.startsWith("{") ){
					content = new JSONObject(content).toString(4);
				}else if(content.startsWith("[")){
					content = new JSONArray(content).toString(4);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			content = null;
		}
		return content;
	}

}
