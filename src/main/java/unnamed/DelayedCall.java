/*
 * A callback that, when called, passes its stored delay in milliseconds to owner.target.accept.
 */
package unnamed;

class DelayedCall implements VoidCallback
{
    @Override
    public void call()
    {
        owner.target.accept(delayMillis);
    }

    DelayedCall(DelayedCallOwner ownerEeam, long delayMills)
    {
        this.owner = ownerEeam;
        this.delayMillis = delayMills;
    }

    final DelayedCallOwner owner;
    final long delayMillis;
}
