/*
 * Handles the album choice in the avatar dialog: it closes the dialog, then starts the system
 * image picker from the owning fragment.
 */
package net.seldator.dpnassistant.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the album with request code 2; onActivityResult crops the picture picked.
 */
class AlbumPickClickListener implements View.OnClickListener {

    final MyInformationFragment owner;

    AlbumPickClickListener(MyInformationFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.avatarDialog.cancel();
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The picker is started on the fragment rather than its activity, so the result is
        // delivered to the fragment itself.
        owner.startActivityForResult(intent, 2);
    }
}
