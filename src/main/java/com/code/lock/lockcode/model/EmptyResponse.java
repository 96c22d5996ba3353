/*
 * Fieldless class, so Gson keeps nothing when it maps any JSON object onto it.
 */
package com.code.lock.lockcode.model;

public class EmptyResponse {

}
