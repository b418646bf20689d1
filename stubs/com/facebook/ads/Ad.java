// Stand-in for the Facebook Audience Network SDK interface com.facebook.ads.Ad; no network.
package com.facebook.ads;

public interface Ad
{
}
