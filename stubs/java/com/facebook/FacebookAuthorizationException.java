/*
 * Stand-in for the Facebook SDK's FacebookAuthorizationException: a sign-in that was refused.
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
