package com.garsavel.treehole.net;

/**
 * The envelope of every server answer: rc 1 means success, error holds the server's message and
 * data the payload.
 */
public class JsonResponse<T> {
    /**
     * rc reads 0 when the reply lacks it, which is not success.
     */
    private int rc;
    private String error;
    private T data;

    public int getRc() {
        return rc;
    }

    public String getError() {
        return error;
    }

    public T getData() {
        return data;
    }
}
