/*
 * Operations for placing commands on a queue and for tracking nested sub-commands.
 */
package norrabex.client.generic.controller;

public interface CommandQueueIF {

   void queue(QueueableCommandIF c);
   void queueFirst(QueueableCommandIF c);
   void queueBack(QueueableCommandIF c);

   void pushSub(QueueableCommandIF c);
   void popSub(QueueableCommandIF c);

} //interface CommandQueueIF
