/*
 * Wraps one Apache HttpClient for GET, URL-encoded form POST and multipart file POST calls. The
 * constructor fixes the timeouts and a default User-Agent header of "mobile". Each call then
 * points a single stored HttpGet or HttpPost at its URL and executes it, so one instance shares
 * those request objects across all its calls. Parameters go through buildQuery, and callers read
 * the returned HttpResponse with readResponseBody.
 */
package com.dalnovex.mushroomzone.property.net;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/*
 * 封装了HttpClient的方法,方便其他类发送请求
 */
public class HttpClientHelper {
	/**
	 * One client per helper; the request fields below are reused and re-aimed by setURI on every
	 * call rather than built anew.
	 */
	private HttpClient client;
	private HttpGet getRequest;
	private HttpPost postRequest;

	/**
	 * 初始化连接客户端 client，以及GET和POST请求类
	 */
	public HttpClientHelper(int connTimeout, int sockTimeout) {
		// -1 means default: either timeout then becomes 10 * 1000 = 10000 milliseconds, while any
		// other value is passed through as given.
		if (connTimeout == -1) {
			connTimeout = 10 * 1000;
		}
		if (sockTimeout == -1) {
			sockTimeout = 10 * 1000;
		}

		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
		HttpConnectionParams.setSoTimeout(httpParams, sockTimeout);
		// 创建默认请求头
		List<BasicHeader> headers = new ArrayList<BasicHeader>();
		headers.add(new BasicHeader("User-Agent", "mobile"));
		// The client attaches these default headers to every request it sends.
		httpParams.setParameter(ClientPNames.DEFAULT_HEADERS, headers);

		client = new DefaultHttpClient(httpParams);
		getRequest = new HttpGet();
		postRequest = new HttpPost();
	}

	/**
	 * 将一个Map参数列表转换为“xx=yy&”格式的表单数据
	 */
	private String buildQuery(Map parameters) throws UnsupportedEncodingException {
		// Keys and values are form-encoded in UTF-8 and joined in map iteration order. For example
		// {a=1, b=x y} builds "&a=1&b=x+y", and substring(1) returns "a=1&b=x+y". A null value is
		// sent as "null". Null or empty input gives "".
		String query = "";
		if (parameters == null || parameters.size() == 0) {
			return query;
		}

		for (Iterator<Entry<String, String>> it = parameters.entrySet()
				.iterator(); it.hasNext();) {
			Entry<String, String> entry = it.next();
			query += "&" + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
					+ URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
		}
		
		return query.substring(1);
	}

	/**
	 * 读取服务端返回的内容
	 */
	public String readResponseBody(HttpResponse response) throws IOException {
		// The body is read as text with the reader's default charset, and each line gets a
		// trailing \n, so "a\r\nb" comes back as "a\nb\n" and an empty body gives "".
		InputStream in = response.getEntity().getContent(); // 读取Response响应内容
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line = "";
		String responseText = "";
		while ((line = reader.readLine()) != null) {
			responseText += line + "\n";
		}
		// Closing the reader also closes the entity stream.
		reader.close();
		return responseText;
	}

	/**
	 * 发送HttpGet请求
	 */
	public HttpResponse get(String url, Map parameters) throws URISyntaxException, ClientProtocolException, IOException {
		String requestUrl = url;
		// A null map adds no '?', but an empty map gives url + "?" because buildQuery returns "";
		// for example {id=5} makes "url?id=5".
		if (parameters != null) {
			requestUrl += "?" + buildQuery(parameters);
		}
		getRequest.setURI(new URI(requestUrl));
		return client.execute(getRequest);
	}

	/**
	 * 发送HttpPost请求
	 */
	public HttpResponse postMultipart(String url, Map files, Map parameters) throws URISyntaxException, ClientProtocolException, IOException {
		// 标记头信息内容类型为multipart请求
		MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		// Parameters ride in the URL, not the body. files must not be null, and each of its values
		// is a path that becomes a file part under its key.
		String query = buildQuery(parameters);
		/*
		 * 要传递的各个文件：
		 * Map<String, String> files存放了文件上传的各项参数，Iterator是获取参数的枚举变量
		 * Map的第一项为参数名，第二项为参数值,如Map.put(user_face,"具体文件路径");
		 * 第一参数（如user_face）为添加到请求参数列表中的key,第二个参数（如file）为文件对象
		 */
		for (Iterator<Entry<String, String>> it = files.entrySet().iterator(); it.hasNext();) {
			Entry<String, String> entry = it.next();
			File file = new File(entry.getValue());
			ContentBody contentBody = new FileBody(file);
			multipartEntity.addPart(entry.getKey(), contentBody);
		}
		// 组合请求上传的URI地址
		postRequest.setURI(new URI(url + "?" + query));
		// 设置发送数据体为多部分请求对象
		postRequest.setEntity(multipartEntity);
		return client.execute(postRequest);
	}

	/**
	 * 发送HttpPost请求
	 */
	public HttpResponse postForm(String url, Map parameters) throws URISyntaxException, ClientProtocolException, IOException {
		// Each call sets the URI and, when parameters exist, the body on the shared postRequest
		// before executing it.
		postRequest.setURI(new URI(url)); // 地址中不再带参数
		if (parameters != null) {
			/**
			 * 表单请求方式
			 * 添加需要上传的表单数据，由参数对象列表构成，parameters是通过Map指定的各个参数
			 */
			String query = buildQuery(parameters);
			// The body is the same encoded text that buildQuery makes, sent as UTF-8 with the form
			// content type.
			StringEntity data = new StringEntity(query, HTTP.UTF_8);
			data.setContentType("application/x-www-form-urlencoded");
			postRequest.setEntity(data);
		}
		return client.execute(postRequest);
	}
}
