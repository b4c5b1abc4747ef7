/*
 * Holds the optional callbacks a question view fires: one image-click callback that takes a
 * String, and six no-argument actions for exhibits, extra, select-and-place, point-and-shoot,
 * send-feedback and auxiliary. Each slot starts empty. Every setter wraps its argument with
 * ofNullable, so passing null clears a slot instead of storing null. Getters return the Maybe
 * itself, so callers subscribe to it at the moment of use and nothing runs while a slot is empty.
 */
package com.valvaren.examtestingengine.view.question;

import rx.functions.Action0;
import rx.functions.Action1;
import unnamed.Maybe;

import static unnamed.Maybe.empty;
import static unnamed.Maybe.ofNullable;

public class ListenersHolder {

    /**
     * Called with the image URL that QuestionView's shared image-click callback passes through;
     * every other slot is a no-argument Action0.
     */
    private Maybe<Action1<String>> imageClickListener = empty();

    private Maybe<Action0> exhibitsListener = empty();

    private Maybe<Action0> extraListener = empty();

    private Maybe<Action0> selectAndPlaceListener = empty();

    private Maybe<Action0> pointAndShootListener = empty();

    private Maybe<Action0> sendFeedbackListener = empty();

    private Maybe<Action0> auxiliaryListener = empty();

    public void setImageClickListener(Action1<String> imageClickListener) {
        this.imageClickListener = ofNullable(imageClickListener);
    }

    public Maybe<Action1<String>> getImageClickListener() {
        return imageClickListener;
    }

    public Maybe<Action0> getExhibitsListener() {
        return exhibitsListener;
    }

    public void setPointAndShootListener(Action0 pointAndShootListener) {
        this.pointAndShootListener = ofNullable(pointAndShootListener);
    }

    public void setSendFeedbackListener(Action0 sendFeedbackListener) {
        this.sendFeedbackListener = ofNullable(sendFeedbackListener);
    }

    public Maybe<Action0> getSendFeedbackListener() {
        return sendFeedbackListener;
    }

    public Maybe<Action0> getSelectAndPlaceListener() {
        return selectAndPlaceListener;
    }

    public Maybe<Action0> getAuxiliaryListener() {
        return auxiliaryListener;
    }

    public void setExhibitsListener(Action0 exhibitsListener) {
        this.exhibitsListener = ofNullable(exhibitsListener);
    }

    public void setExtraListener(Action0 listener) {
        this.extraListener = ofNullable(listener);
    }

    public Maybe<Action0> getExtraListener() {
        return extraListener;
    }

    public Maybe<Action0> getPointAndShootListener() {
        return pointAndShootListener;
    }

    public void setSelectAndPlaceListener(Action0 selectAndPlaceListener) {
        this.selectAndPlaceListener = ofNullable(selectAndPlaceListener);
    }

    public void setAuxiliaryListener(Action0 auxiliaryListener) {
        this.auxiliaryListener = ofNullable(auxiliaryListener);
    }
}
