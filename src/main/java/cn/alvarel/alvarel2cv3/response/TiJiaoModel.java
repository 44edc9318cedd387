package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * One entry of the self-marking submit ("error_data"): a child's number and its mark.
 */
public class TiJiaoModel implements Serializable {
    private String number;
    private int color;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
