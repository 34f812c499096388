/*
 * A background thread that runs the activity's searchDocFiles and then waits two seconds before it
 * ends.
 */
package com.dalnovex.mushroomzone.property;

class FileListLoaderThread extends Thread {
    final FileListActivity activity;

    FileListLoaderThread(FileListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.searchDocFiles();

        try {
            // The pause comes after the search returns. An interrupt only prints the stack trace
            // and ends the thread early.
            sleep(2000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }
}
