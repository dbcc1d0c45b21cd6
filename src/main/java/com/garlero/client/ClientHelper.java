/*
 * Declares an empty final class with no members or behaviour.
 */
package com.garlero.client;

public final class ClientHelper {
}
