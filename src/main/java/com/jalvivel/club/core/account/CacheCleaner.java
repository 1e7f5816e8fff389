/*
 * An AsyncTask walks the app cache directory in the background and deletes every file whose name
 * contains the given filter. AccountManager.login passes "session". Subdirectories are cleaned
 * recursively, then removed unless they are named "cache".
 */
package com.jalvivel.club.core.account;

import android.os.AsyncTask;

import com.jalvivel.club.common.base.BaseApp;

import java.io.File;

public class CacheCleaner extends AsyncTask<Void,Void,Void> {

    private String nameFilter;

    public CacheCleaner(final String nameFilter){
        super();
        this.nameFilter = nameFilter;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        deleteMatching(BaseApp.getInstance().getCacheDir());
        return null;
    }

    private void deleteMatching(File dir){

        if(null == dir){
            return;
        }

        if (!dir.isDirectory()) {
            return;
        }

        File[] children = dir.listFiles();
        // A missing, unreadable or empty directory stops the walk at this level.
        if (null == children || 0 == children.length) {
            return;
        }

        for (File _child : children) {
            if (_child.isFile()) {
                if (_child.getName().contains(nameFilter)) {
                    // Access is opened to all users before deleting; the results of these calls
                    // and of delete are ignored.
                    _child.setReadable(true, false);
                    _child.setExecutable(true, false);
                    _child.setWritable(true, false);
                    _child.delete();
                }
                continue;
            }


            if (_child.isDirectory()) {

                deleteMatching(_child);

                // A directory that still holds non-matching files stays, because File.delete fails
                // on a non-empty directory.
                if (!"cache".equals(_child.getName())) {
                    _child.delete();
                }
            }
        }

    }
}
