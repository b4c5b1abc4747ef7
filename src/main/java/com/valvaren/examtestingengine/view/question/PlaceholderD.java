package com.valvaren.examtestingengine.view.question;

/* package */ class PlaceholderD {
}
