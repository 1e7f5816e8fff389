/*
 * Empty package-private class with no members or behavior.
 */
package com.jalvivel.club.call.state;

class LoadingPlaceholder {
}
