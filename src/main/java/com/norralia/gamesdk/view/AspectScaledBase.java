/*
 * Abstract base that gives subclasses one fixed, protected aspect-ratio constant.
 */
package com.norralia.gamesdk.view;

public abstract class AspectScaledBase {
	protected final float aspectRatio = 1.0693878F;
}
