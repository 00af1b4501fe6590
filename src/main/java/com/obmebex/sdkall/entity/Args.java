/*
 * The arguments of a token check, as one JSON string.
 */
package com.obmebex.sdkall.entity;

public class Args {
    public String args;
}
