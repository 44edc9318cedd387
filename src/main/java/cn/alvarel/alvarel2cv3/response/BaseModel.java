/*
 * Generic reply envelope: a status code, a message and a payload of type T.
 */
package cn.alvarel.alvarel2cv3.response;

import com.google.gson.Gson;

/**
 * Reply envelope {"code":200,"msg":"...","data":...}.
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // Serialises the whole envelope, payload included, with a new Gson on each call.
        return new Gson().toJson(this);
    }
}
