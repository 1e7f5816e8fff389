/*
 * Empty package-private class with no fields or methods.
 */
package com.jalvivel.club.common.tools;

class Stub {
}
