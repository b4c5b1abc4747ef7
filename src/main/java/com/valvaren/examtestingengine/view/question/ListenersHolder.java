package com.valvaren.examtestingengine.view.question;

import unnamed.Callback;
import unnamed.Maybe;
import unnamed.VoidCallback;

import static unnamed.Maybe.empty;
import static unnamed.Maybe.ofNullable;

/**
 * Each listener is held as a Maybe and starts empty. Passing null to a setter clears it back to
 * empty.
 */
public class ListenersHolder {

    /**
     * The callback receives the URL of the clicked image.
     */
    private Maybe<Callback<String>> imageClickListener = empty();

    private Maybe<VoidCallback> exhibitsListener = empty();

    private Maybe<VoidCallback> extraListener = empty();

    private Maybe<VoidCallback> selectAndPlaceListener = empty();

    private Maybe<VoidCallback> pointAndShootListener = empty();

    private Maybe<VoidCallback> sendFeedbackListener = empty();

    private Maybe<VoidCallback> auxiliaryListener = empty();

    public void setImageClickListener(Callback<String> imageClickListener) {
        this.imageClickListener = ofNullable(imageClickListener);
    }

    /**
     * Views call the getters when a click happens rather than at binding time. A listener replaced
     * later is therefore the one that runs.
     */
    public Maybe<Callback<String>> getImageClickListener() {
        return imageClickListener;
    }

    public Maybe<VoidCallback> getExhibitsListener() {
        return exhibitsListener;
    }

    public void setPointAndShootListener(VoidCallback pointAndShootListener) {
        this.pointAndShootListener = ofNullable(pointAndShootListener);
    }

    public void setSendFeedbackListener(VoidCallback sendFeedbackListener) {
        this.sendFeedbackListener = ofNullable(sendFeedbackListener);
    }

    public Maybe<VoidCallback> getSendFeedbackListener() {
        return sendFeedbackListener;
    }

    public Maybe<VoidCallback> getSelectAndPlaceListener() {
        return selectAndPlaceListener;
    }

    public Maybe<VoidCallback> getAuxiliaryListener() {
        return auxiliaryListener;
    }

    public void setExhibitsListener(VoidCallback exhibitsListener) {
        this.exhibitsListener = ofNullable(exhibitsListener);
    }

    public void setExtraListener(VoidCallback listener) {
        this.extraListener = ofNullable(listener);
    }

    public Maybe<VoidCallback> getExtraListener() {
        return extraListener;
    }

    public Maybe<VoidCallback> getPointAndShootListener() {
        return pointAndShootListener;
    }

    public void setSelectAndPlaceListener(VoidCallback selectAndPlaceListener) {
        this.selectAndPlaceListener = ofNullable(selectAndPlaceListener);
    }

    public void setAuxiliaryListener(VoidCallback auxiliaryListener) {
        this.auxiliaryListener = ofNullable(auxiliaryListener);
    }
}
