/*
 * Declares an empty type with no fields, methods or supertype.
 */
package com.tellerel.homewear.bean;

public class GenerateTokenBean {
}
