package com.brabevel.youyicoo.data.protocol;

/**
 * Envelope of every API answer: code 10000 means success; data holds the payload, pay the payment
 * parameters of an order, pagination the page info taken from a JSON:API document's meta.
 */
public class ResponseResult<T> {
    private int code;
    private String message;
    private T data;
    private Pay pay;
    private transient Pagination pagination;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Pay getPay() {
        return pay;
    }

    public void setPay(Pay pay) {
        this.pay = pay;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
