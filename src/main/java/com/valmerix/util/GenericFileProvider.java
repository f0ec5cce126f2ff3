package com.valmerix.util;

import androidx.core.content.b;

/**
 * Only a subclass of b, with nothing added, so it can be declared under its own name.
 */
public class GenericFileProvider extends b
{

}
