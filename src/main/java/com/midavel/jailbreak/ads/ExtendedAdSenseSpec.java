/*
 * Declares an empty class with no fields or methods.
 */
package com.midavel.jailbreak.ads;

public class ExtendedAdSenseSpec {
}
