/*
 * Runnable that produces a result for the stored request and passes it to the sink. If the sink is
 * already closed when it runs, it does nothing, not even produce the result.
 */
package unnamed;

class ResultDeliveryTask implements Runnable
{
    final ResultSource.Producer result;
    final ResultSink delivery;
    final DeliveryRequest request;

    ResultDeliveryTask(ResultSource.Producer result, ResultSink delivery, DeliveryRequest request) {
        this.result = result;
        this.delivery = delivery;
        this.request = request;
    }

    @Override
    public void run()
    {
        if (delivery.isClosed()) {
            return;
        }
        this.delivery.deliver(this.result.produce(this.request));
    }
}
