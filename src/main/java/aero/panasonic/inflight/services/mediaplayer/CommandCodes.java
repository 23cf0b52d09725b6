/*
 * Maps the five textual command names to integer codes 1 to 5 and back, so an incoming command
 * string can be handled as a number and a code can be logged as text. parseCommand and commandName
 * are inverses for the five known pairs: for example, "realloc" gives 3, and 3 gives "realloc".
 */
package aero.panasonic.inflight.services.mediaplayer;

/**
 * A list of codes for use in identifying commands.
 */
class CommandCodes
{
    /**
     * List of command names.
     */
    public static final String LOAD_COMMAND_NAME = "load";
    public static final String STOP_COMMAND_NAME = "stop";
    public static final String REALLOC_COMMAND_NAME = "realloc";
    public static final String LOOKUP_COMMAND_NAME = "lookup";
    public static final String ADLOAD_LOOKUP_COMMAND_NAME = "adLoadLookup";


    /**
     * List of command codes.
     */
    public static final int LOAD_COMMAND_CODE = 1;
    public static final int STOP_COMMAND_CODE = 2;
    public static final int REALLOC_COMMAND_CODE = 3;
    public static final int LOOKUP_COMMAND_CODE = 4;
    public static final int ADLOAD_LOOKUP_COMMAND_CODE = 5;


    /**
     * Translate an incoming command into a code.
     */
    protected static int parseCommand(String command)
    {
        // 0 is the result for any unrecognised name, and no real command uses 0, so callers can
        // test the result against 0.
        int commandCode = 0;

        // compareTo returns zero only for identical strings, so matching is exact and
        // case-sensitive ("Load" gives 0); a null command throws NullPointerException here.
        if (command.compareTo(LOAD_COMMAND_NAME) == 0)
        {
            commandCode = LOAD_COMMAND_CODE;
        }
        else if (command.compareTo(STOP_COMMAND_NAME) == 0)
        {
            commandCode = STOP_COMMAND_CODE;
        }
        else if (command.compareTo(REALLOC_COMMAND_NAME) == 0)
        {
            commandCode = REALLOC_COMMAND_CODE;
        }
        else if (command.compareTo(LOOKUP_COMMAND_NAME) == 0)
        {
            commandCode = LOOKUP_COMMAND_CODE;
        }
        else if (command.compareTo(ADLOAD_LOOKUP_COMMAND_NAME) == 0)
        {
            commandCode = ADLOAD_LOOKUP_COMMAND_CODE;
        }

        return commandCode;
    }


    /**
     * Translate a command code into text.
     */
    protected static String commandName(int commandCode)
    {
        // Stays null for any code without a case below, including the 0 that parseCommand returns
        // for unknown names.
        String commandName = null;

        switch (commandCode)
        {
            case LOAD_COMMAND_CODE:
            {
                commandName = LOAD_COMMAND_NAME;
                break;
            }

            case STOP_COMMAND_CODE:
            {
                commandName = STOP_COMMAND_NAME;
                break;
            }

            case REALLOC_COMMAND_CODE:
            {
                commandName = REALLOC_COMMAND_NAME;
                break;
            }

            case LOOKUP_COMMAND_CODE:
            {
                commandName = LOOKUP_COMMAND_NAME;
                break;
            }

            case ADLOAD_LOOKUP_COMMAND_CODE:
            {
                commandName = ADLOAD_LOOKUP_COMMAND_NAME;
                break;
            }
        }

        return commandName;
    }

}
