/*
 * On subscription, passes the stored value to the subscriber's a method and then calls c; the
 * Object overload casts and delegates.
 */
package unnamed;

class EmitValueAction implements Observable.OnSubscribe {

    final Object value;

    EmitValueAction(Object value) {
        this.value = value;
    }

    public void call(Subscriber s) {
        s.a(value);
        s.c();
    }

    @Override
    public void call(Object o) {
        call((Subscriber) o);
    }
}
