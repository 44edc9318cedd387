package cn.alvarel.alvarel2cv3.response;

import java.io.Serializable;
import java.util.List;

/**
 * Answer pictures of an exercise (urls).
 */
public class LianXiDaAnModel implements Serializable {
    private List<String> answer;

    public List<String> getAnswer() {
        return answer;
    }
}
