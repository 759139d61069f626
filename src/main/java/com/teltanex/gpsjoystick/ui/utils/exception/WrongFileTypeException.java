package com.teltanex.gpsjoystick.ui.utils.exception;

/**
 * The chosen file is not a GPX file.
 */
public class WrongFileTypeException extends RuntimeException {

    public WrongFileTypeException() {
        super("Not a GPX file");
    }
}
