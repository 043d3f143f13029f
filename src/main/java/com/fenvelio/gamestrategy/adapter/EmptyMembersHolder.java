/*
 * Declares an empty package-private class with no fields, methods or behavior.
 */
package com.fenvelio.gamestrategy.adapter;

class EmptyMembersHolder {

}
