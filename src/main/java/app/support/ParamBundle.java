/*
 * Holds a parameter map and its source; ParamObservable publishes it.
 */
package app.support;

import java.util.Map;

/**
 * 参数传递实体类
 */
public class ParamBundle {
    public Map<String, Object> params;
    public String source;
}
