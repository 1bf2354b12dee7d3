package norrabex.client.generic.controller;

/**
 * Command traffic maintained by the controller, are of this type.
 */
interface QueueableCommandIF
{
    /**
     * Package-private, so only types in this package can implement it.
     */
    void cancel();
    void setQueued();
    void exec();
}
