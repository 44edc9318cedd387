package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;

/**
 * Sport prescription state: is_active 0 means none is active yet.
 */
public class PrescriptionModel implements Serializable {
    private int is_active;

    public int getIs_active() {
        return is_active;
    }
}
