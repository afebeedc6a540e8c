package com.baijiahulian.common.networkv2;

/**
 * A failed request: the transport or argument error that stopped it is kept as the cause, and its
 * message is this exception's message.
 */
public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        // The message is copied once from the cause. A null cause gives a null message.
        super(cause != null ? cause.getMessage() : null, cause);
    }
}
