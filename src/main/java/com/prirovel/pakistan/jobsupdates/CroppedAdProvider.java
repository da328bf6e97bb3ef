/*
 * Read-only content provider that serves files from the app's cache directory by name, which is
 * where CroperActivity writes its crop. Every URI reports image/png, and the table operations do
 * nothing and return null or 0.
 */
package com.prirovel.pakistan.jobsupdates;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

// Lets the app that CroperActivity shares to read the cropped ad.
public class CroppedAdProvider extends ContentProvider
{
    public static final String AUTHORITY = "com.prirovel.pakistan.jobsupdates.croppedads";

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        // Only the last path segment names the file, looked up in the cache dir; mode is ignored
        // and the file is always opened read-only. A missing file makes open throw
        // FileNotFoundException.
        return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), new File(uri.getPath()).getName()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri)
    {
        return "image/png";
    }

    @Override
    public boolean onCreate()
    {
        // There is nothing to set up, and returning true reports a successful start.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }
}
