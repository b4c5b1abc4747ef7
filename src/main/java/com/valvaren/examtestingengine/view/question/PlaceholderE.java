package com.valvaren.examtestingengine.view.question;

/* package */ class PlaceholderE {
}
