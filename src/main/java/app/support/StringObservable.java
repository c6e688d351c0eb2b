/*
 * Keeps a string and sends it to observers on publish; setText alone notifies nobody.
 */
package app.support;

import java.util.Observable;

/**
 * 字符串类型被观察者
 */
public class StringObservable extends Observable {
    /**
     * 当前内容
     */
    private String text;

    /**
     * 设置内容，以便向观察者发送
     * @param text 内容
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * 发布
     */
    public void publish() {
        // Needed every time, or notifyObservers returns without calling anyone.
        setChanged();
        notifyObservers(this.text);
    }
}
