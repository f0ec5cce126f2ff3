package com.valmerix.util;

import androidx.core.content.FileProvider;

/**
 * Only a subclass of FileProvider, with nothing added, so it can be declared under its own name.
 */
public class GenericFileProvider extends FileProvider
{

}
