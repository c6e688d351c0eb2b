/*
 * Keeps a ParamBundle and hands it to observers on publish; setParams alone notifies nobody.
 */
package app.support;

import java.util.Observable;

/**
 * 参数类型被观察者
 */
public class ParamObservable extends Observable {
    /**
     * 当前内容
     */
    private ParamBundle params;

    /**
     * 设置内容，以便向观察者发送
     * @param params 内容
     */
    public void setParams(ParamBundle params) {
        this.params = params;
    }

    /**
     * 发布
     */
    public void publish() {
        // Without setChanged, notifyObservers would skip every observer.
        setChanged();
        notifyObservers(this.params);
    }
}
