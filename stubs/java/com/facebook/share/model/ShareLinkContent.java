// Stand-in for the Facebook SDK's link content: a title, a description, a link and a picture.
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
	public final String title, description;
	public final Uri contentUrl, imageUrl;

	private ShareLinkContent( Builder b ) {
		title = b.title;
		description = b.description;
		contentUrl = b.contentUrl;
		imageUrl = b.imageUrl;
	}

	public static class Builder {
		private String title, description;
		private Uri contentUrl, imageUrl;

		public Builder setContentTitle( String s ) { title = s; return this; }
		public Builder setContentDescription( String s ) { description = s; return this; }
		public Builder setContentUrl( Uri u ) { contentUrl = u; return this; }
		public Builder setImageUrl( Uri u ) { imageUrl = u; return this; }
		public ShareLinkContent build() { return new ShareLinkContent( this ); }
	}
}
