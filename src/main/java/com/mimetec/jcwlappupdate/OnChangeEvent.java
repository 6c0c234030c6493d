/*
 * An immutable event carrying a type code and a string, of which only the string can be read back.
 */
package com.mimetec.jcwlappupdate;

/**
 * Posted on EventBus by MainActivity.addApkReceiver when a package has been installed; content is
 * the package's name.
 */
public class OnChangeEvent {

    private final int type;
    private final String content;

    public OnChangeEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
