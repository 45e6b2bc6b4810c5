/*
 * Base for JSON requests whose body Gson maps onto the subclass's getResponseClass type. Either
 * Resolver overload stores the parsed bean in mResponse and then calls storeResult, which picks
 * hooks by outcome. On a good RetCode it runs store, then rollback if store returns false, then
 * notifyApp; otherwise it runs resolverFail. The hooks do nothing by default, and getResponseMsg
 * and isRequestOK read mResponse, so they return null and false until a Resolver call has run.
 */
package com.library.framework.net.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.library.framework.util.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Map;

public abstract class BaseRequest<T extends ResponseBean> implements RequestParam  {

	protected boolean isResultRestore = true;
	protected Gson gson = new Gson();
	protected T mResponse;
	protected Map<String, String> params;
	protected int requestType;

	protected Gson getWithoutExposeGson() {
		gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		return gson;
	}
	
	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public int getRequestType(){
		return 0;
	};

	@Override
	public String getResponseMsg(){
		return mResponse != null ? mResponse.RetMsg: null;
	}

	@Override
	public String getURL(){
		return null;
	};

	@Override
	public boolean isRequestOK() {
		return mResponse != null && mResponse.isResuletCode();
	}

	@Override
	public RequestParam Resolver(InputStream response) {
		Reader reader = new InputStreamReader(response);
		mResponse = gson.fromJson(reader, getResponseClass());
		storeResult();
		return this;
	}

	private void storeResult(){
		if (isRequestOK()) {
			// store and rollback run only when isResultRestore is true; with it false, notifyApp
			// is still called.
			if(isResultRestore && !store()){
				rollback();
			}
			notifyApp();
			LogUtil.d("Resonse parse is success");
		} else {
			resolverFail();
			LogUtil.d("Response is null or RetCode is bad");
		}
	}
	
	/**
	 * Returns this so the call can be chained where the request is built.
	 */
	public RequestParam setResultSotre2DB(boolean isResultStore) {
		this.isResultRestore = isResultStore;
		return this;
	}

	@Override
	public RequestParam Resolver(String response) {
		LogUtil.d("[Resolver(String response) start]:" + response);
		// Gson returns null for a null or empty string, which leaves mResponse null and sends
		// storeResult to resolverFail.
		mResponse = gson.fromJson(response, getResponseClass());
		storeResult();
		return this;
	}

	public void rollback(){
		
	};
	public boolean store(){
		return true;
	}
	public void resolverFail(){
	}
	
	public void notifyApp(){
	}

	@Override
	public T getResponse() {
		return mResponse;
	}

	public abstract Class<T> getResponseClass();
}
