/*
 * Builds result maps with code and msg entries (code 0 for success, 1 for failure) and serializes
 * objects to JSON text with a shared Jackson ObjectMapper. getMapperInstance(false) creates that
 * shared mapper lazily under the class lock and configures it to ignore unknown properties when
 * reading. toJSON always uses the shared mapper.
 */
package com.brinevik.android.help;

import java.io.IOException;
import java.io.StringWriter;
import java.util.HashMap;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Json辅助
 */
public class JsonHelp {
	private static ObjectMapper mapper;

	/**
	 * With createNew true, a fresh mapper is returned on each call without the unknown-property
	 * setting, and the shared mapper is left untouched.
	 */
	public synchronized static ObjectMapper getMapperInstance(boolean createNew) {
		if (createNew) {
			return new ObjectMapper();
		} else {
			if (mapper == null) {
				mapper = new ObjectMapper();
				mapper.configure(
						DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
						false);
			}
			return mapper;
		}
	}

	/**
	 * 创建一个失败的消息内容，用户错误提
	 * 
	 * @return
	 */
	public static HashMap<String, Object> generateFailure() {
		return generateFailure("failure");
	}
	
	/**
	 * 创建一个失败的消息内容，用户错误提
	 * @param msg
	 * @return
	 */
	public static HashMap<String, Object> generateFailure(String msg){
		return generate(1,msg);
	}

	/**
	 * 生成一个成功消息
	 * 
	 * @return
	 */
	public static HashMap<String, Object> generateSuccess() {
		return generateSuccess("success");
	}
	
	/**
	 * 生成一个成功消息
	 * 
	 * @param msg
	 * @return
	 */
	public static HashMap<String, Object> generateSuccess(String msg){
		return generate(0,msg);
	}
	
	/**
	 * 生成消息
	 * 
	 * @param code
	 * @param msg
	 * @return
	 */
	public static HashMap<String, Object> generate(int code, String msg) {
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("code", code);
		result.put("msg", msg);
		return result;
	}
	
	/**
	 * 生成消息
	 * 
	 * @param code
	 * @param msg
	 * @return
	 */
	public static HashMap<String, Object> generateJf(int code, String msg, String jfHint) {
		// Same map as generate, with an extra jfHint entry.
		HashMap<String, Object> result = new HashMap<String, Object>();
		result.put("code", code);
		result.put("msg", msg);
		result.put("jfHint", jfHint);
		return result;
	}
	
	public static String toJSON(Object obj){
		ObjectMapper mapper = getMapperInstance(false);
		StringWriter sw = new StringWriter();
		// Stays empty if writing throws an IOException, so the caller gets an empty string instead
		// of an exception; other exceptions still propagate.
		String result = "";
		try {
			JsonGenerator jsonGenerator = mapper.getJsonFactory().createJsonGenerator(sw);
			jsonGenerator.writeObject(obj);
			jsonGenerator.flush();
			jsonGenerator.close();
			result = sw.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
}
