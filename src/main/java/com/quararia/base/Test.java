/*
 * An empty class with no members beyond its implicit default constructor.
 */
package com.quararia.base;

public class Test{
}
