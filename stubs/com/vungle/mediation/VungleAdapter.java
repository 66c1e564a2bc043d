/*
 * Stand-in for VungleAdapter, the Vungle mediation adapter for the Google Mobile Ads SDK, which no
 * registry here serves. The game only names the class, as the key of the extras it sends with an
 * ad request.
 */
package com.vungle.mediation;

public final class VungleAdapter {
	private VungleAdapter() {
	}
}
