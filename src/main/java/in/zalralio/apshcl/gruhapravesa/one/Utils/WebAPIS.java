package in.zalralio.apshcl.gruhapravesa.one.Utils;

public class WebAPIS {

    public static final String Local_Url = "http://172.16.150.69:5555/APSHCLWS"; //   Local

    public static final String Live_Url = "https://m-services.example";        // seperate live

    public static final String Test_Url = "http://qa-server.example/APSHCLWS";                  // test

    /**
     * Every endpoint below is built from this base when the class loads; pointing it at Local_Url
     * or Test_Url switches them all. The system property apshcl.url, when set, takes its place.
     */
    public static final String Final_Url = System.getProperty("apshcl.url", Live_Url);

    public static final String Login_Url = Final_Url;
    public static final String GetHelpDesk_Url = Final_Url + "/services/masters/helpdesk";
    /**
     * Trailing '?' lets callers append query parameters directly.
     */
    public static final String AELogin_URL = Final_Url + "/services/masters/aelogin?";
    public static final String VillageList_URL = Final_Url + "/services/masters/aevillages?aecode=AE043201";
    public static final String PostCaptureImage_URL = Final_Url + "/services/uploads/stageupdation";
    public static final String PostImage = Final_Url + "/services/uploads/gruhapravesamphoto";
    /**
     * The beneficiary id is appended straight after '='.
     */
    public static final String API_BENEFICIARY_VALIDATION = Final_Url + "/services/validations/login?beneficiaryid=";
}
