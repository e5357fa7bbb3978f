/*
 * Checks whether a string equals, ignoring case, the value of any public field of the given class,
 * reading each field statically through reflection with a null target. A null string or class
 * gives false, as does finding no match. Argument and access exceptions during reflection are
 * logged at SEVERE and also give false.
 */
package com.callaren.socialextender.commons.utils;

import java.lang.reflect.Field;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ScxFieldValidator {
    
    public static boolean isStringFieldValid(String myString, Class constantsClass) {
        
        try {
            
            if (myString != null && constantsClass != null) {
                
                Field[] allFields = constantsClass.getFields();
                
                for (Field aField : allFields) {
                    
                    String myFieldValue = (String) aField.get(null);
                    
                    // equalsIgnoreCase returns false for a null field value, so a null field never
                    // matches.
                    if (myString.equalsIgnoreCase(myFieldValue)) {
                        return true;
                    }
                }
            }
            
        }catch(IllegalArgumentException ex) {
            
            Logger.getLogger(ScxFieldValidator.class.getName()).log(Level.SEVERE, null, ex);
            
        } catch (IllegalAccessException ex) {
            
            Logger.getLogger(ScxFieldValidator.class.getName()).log(Level.SEVERE, null, ex);
        }

        return false;
    }
    
}
