/*
 * Generic response envelope pairing a Head with a typed body, for example Data<BindList> or
 * Data<CategoryRespBody>. Java serialization succeeds only when T is serializable as well.
 */
package com.fenvelio.gamestrategy.bean;

import java.io.Serializable;

/**
 * 服务器的回答：{"head":{"st":200,"msg":"..."},"body":{...}}。
 */
public class Data<T> implements Serializable {

	private Head head;

	private T body;

	public Head getHead() {
		return head;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public T getBody() {
		return body;
	}

	public void setBody(T body) {
		this.body = body;
	}
}
