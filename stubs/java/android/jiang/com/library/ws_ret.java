// Stand-in for the outside library's ws_ret: a reply's code, message and raw "data" JSON text.
package android.jiang.com.library;

import java.io.Serializable;

public class ws_ret implements Serializable {
    private int code;
    private String msg;
    private String data;

    public ws_ret() {
    }

    public ws_ret(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
