/*
 * Immutable description of one tab: its title, a tag, the fragment class to instantiate and the
 * arguments to pass to that fragment.
 */
package net.seldator.dpnassistant.adapter;

import android.os.Bundle;

public final class TabInfo {
		public final String title;
		public final String tag;
		public final Class<?> clazz;
		public final Bundle args;
		
		public TabInfo(String title, String tag, Class<?> clazz, Bundle args) {
			super();
			this.title = title;
			this.tag = tag;
			this.clazz = clazz;
			this.args = args;
		}
	}
