/*
 * Serves as the completion callback that StartupTaskQueue passes to each task it executes. done()
 * removes the finished head, unless the list is empty, and then asks the queue to run the next
 * task.
 */
package com.jalvivel.club.startup;

import com.jalvivel.club.launch.task.TaskCallback;

import java.util.LinkedList;

class QueueDoneListener implements TaskCallback {
   final StartupTaskQueue queue;

   QueueDoneListener(StartupTaskQueue queue) {
      this.queue = queue;
   }

   @Override
   public void done() {
      LinkedList tasks = this.queue.tasks;
      if(tasks != null && tasks.size() != 0) {
         this.queue.tasks.removeFirst();
      }

      this.queue.runNext();
   }
}
