/*
 * Builds SOAP 1.1 requests with ksoap2, sends them to one fixed endpoint and returns the reply as
 * text. Each public method sets the shared SOAP_ACTION and request fields, adds its own named
 * properties, then calls SetEnvelope, which wraps the current request in a new envelope and
 * transport before the call is made. Because request, envelope and the transport are instance
 * fields that every call overwrites, one instance must not run two calls at the same time. Any
 * Exception is caught and its toString text is returned in place of the reply, so callers get a
 * String either way and must tell errors from data by content.
 */
package com.zalvitec.Activity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

public class ServiceCall {
	
	/**
	 * Replaced by SetEnvelope on every call; after androidHttpTransport.call it also holds the
	 * parsed response that getResponse reads.
	 */
	SoapSerializationEnvelope envelope;
    /**
     * Each public method sets this before SetEnvelope, which reads it; building the request after
     * SetEnvelope would send the previous method's request.
     */
    SoapObject request=null;
    SoapObject objMessages=null;
    AndroidHttpTransport androidHttpTransport;
    String SOAP_ACTION;
    
	/**
	 * Must run after request is filled, because setOutputSoapObject binds the request present at
	 * that moment. dotNet true switches ksoap2 to the .NET style of namespace handling. If
	 * anything here throws, the error is only printed and the transport keeps its old or null
	 * value, so the following call fails and its exception text is returned.
	 */
	protected void SetEnvelope()
    {
		try{
			envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);

			androidHttpTransport = new AndroidHttpTransport("https://services.testportal.example/api/");
        
			// With debug on, ksoap2 keeps the raw request and response dumps on the transport.
			androidHttpTransport.debug = true;
		}
		catch(Exception e)
		{
			System.out.println("Soap Exception :"+e.toString());
		}
    }
	
    /**
     * Sends partnerId, selectedDate and studentid. The ""+ prefix turns each argument into a
     * String, so a null argument is sent as the text "null" rather than left out.
     */
    public String getStudentTimeTableData(String MethodName,String Partnerid,String SelectedDate,String StudentId) {

        try {
        	
        	SOAP_ACTION = "http://tempuri.org/"+MethodName;
            
        	request=new SoapObject("http://tempuri.org/", MethodName);
            							  
			request.addProperty("partnerId", ""+Partnerid);
			request.addProperty("selectedDate", ""+SelectedDate);
			request.addProperty("studentid", ""+StudentId);
           
			SetEnvelope();

            try {

                    // Synchronous call: it blocks the calling thread until the reply is parsed
                    // into envelope.
                    androidHttpTransport.call(SOAP_ACTION, envelope);

                    // getResponse returns the first element of the SOAP body; its toString gives
                    // the text that callers receive.
                    return envelope.getResponse().toString();

            } catch (Exception e) {
                    // Network, HTTP and parsing failures end up here and come back as the
                    // exception text, not as a thrown error.
                    return e.toString();

            }

    } catch (Exception e) {
            // Covers failures while building the request, before any network traffic.
            return e.toString();

    }
}
  /**
   * Same flow as the other calls, with six lower-case property names; each null argument is sent
   * as "null".
   */
  public String getRegisterNotification(String MethodName,String Partnerid,String DeviceId,String Model,String Brand,String MobileNo,String EmailId) {

      try {
      	
      	SOAP_ACTION = "http://tempuri.org/"+MethodName;
          
      	request=new SoapObject("http://tempuri.org/", MethodName);
          							  
			request.addProperty("partnerid", ""+Partnerid);
			request.addProperty("deviceid", ""+DeviceId);
			request.addProperty("model", ""+Model);
			request.addProperty("brand", ""+Brand);
			request.addProperty("mobileno", ""+MobileNo);
			request.addProperty("emailid", ""+EmailId);

			SetEnvelope();

          try {

                  androidHttpTransport.call(SOAP_ACTION, envelope);

                  return envelope.getResponse().toString();

          } catch (Exception e) {
                  return e.toString();

          }

  } catch (Exception e) {
          return e.toString();

  }
}
  
  
  
  /**
   * Nine properties, each named with an "s" prefix; SOAP element names are case-sensitive, so
   * these must match the service exactly.
   */
  public String getStudentRegister(String MethodName,String StudentName,String Gender,String Address,String MobileNo,String Emailid,String Username,String Password,String DeviceId,String Partnerid) {

      try {
      	
      	SOAP_ACTION = "http://tempuri.org/"+MethodName;
          
      	request=new SoapObject("http://tempuri.org/", MethodName);
			request.addProperty("sName", ""+StudentName);
			request.addProperty("sGender", ""+Gender);
			request.addProperty("sAddress", ""+Address);
			request.addProperty("sMobileNo", ""+MobileNo);
			request.addProperty("sEmailID", ""+Emailid);
			request.addProperty("sUserName", ""+Username);
			request.addProperty("sPassword", ""+Password);
			request.addProperty("sDeviceID", ""+DeviceId);
			request.addProperty("sPartnerID", ""+Partnerid);

			SetEnvelope();

          try {

                  androidHttpTransport.call(SOAP_ACTION, envelope);

                  return envelope.getResponse().toString();

          } catch (Exception e) {
                  return e.toString();

          }

  } catch (Exception e) {
          return e.toString();

  }
}
  
 /**
  * Sends device, partner, user and password properties; the reply text is returned unchanged for
  * the caller to interpret.
  */
 public String getUserAuthenticate(String MethodName,String Deviceid,String Partnerid,String UserId,String Password) {

      try {
      	
      	SOAP_ACTION = "http://tempuri.org/"+MethodName;
          
      	request=new SoapObject("http://tempuri.org/", MethodName);
          							  
			request.addProperty("deviceid", ""+Deviceid);
			request.addProperty("partnerid", ""+Partnerid);
			request.addProperty("userid", ""+UserId);
			request.addProperty("password", ""+Password);

			SetEnvelope();

          try {

                  androidHttpTransport.call(SOAP_ACTION, envelope);

                  return envelope.getResponse().toString();

          } catch (Exception e) {
                  return e.toString();

          }

  } catch (Exception e) {
          return e.toString();

  }
} 
 
 /**
  * Sends a single property; its name is written "StudentId", unlike the lower-case "studentid"
  * used by the other calls.
  */
 public String getStudentProfileDetails(String MethodName,String StudentId) {

      try {
      	
      	SOAP_ACTION = "http://tempuri.org/"+MethodName;
          
      	request=new SoapObject("http://tempuri.org/", MethodName);
          							  
			request.addProperty("StudentId", ""+StudentId);

			SetEnvelope();

          try {

                  androidHttpTransport.call(SOAP_ACTION, envelope);

                  return envelope.getResponse().toString();

          } catch (Exception e) {
                  return e.toString();

          }

  } catch (Exception e) {
          return e.toString();

  }
} 
 
 
 /**
  * Same pair of properties as the timetable calls without the date.
  */
 public String getStudentTestListDetails(String MethodName,String Partnerid,String StudentId) {

     try {
     	
     	SOAP_ACTION = "http://tempuri.org/"+MethodName;
         
     	request=new SoapObject("http://tempuri.org/", MethodName);
         							  
			request.addProperty("partnerId", ""+Partnerid);
			request.addProperty("studentid", ""+StudentId);

			SetEnvelope();

         try {

                 androidHttpTransport.call(SOAP_ACTION, envelope);

                 return envelope.getResponse().toString();

         } catch (Exception e) {
                 return e.toString();

         }

 } catch (Exception e) {
         return e.toString();

 }
}  
 
 /**
  * Builds exactly the same three properties as getStudentTimeTableData; only the MethodName passed
  * in decides which service operation runs.
  */
 public String getTimeTableData(String MethodName,String Partnerid,String SelectedDate,String StudentId) {

     try {
     	
     	SOAP_ACTION = "http://tempuri.org/"+MethodName;
         
     	request=new SoapObject("http://tempuri.org/", MethodName);
         							  
			request.addProperty("partnerId", ""+Partnerid);
			request.addProperty("selectedDate", ""+SelectedDate);
			request.addProperty("studentid", ""+StudentId);

			
			SetEnvelope();

         try {

                 androidHttpTransport.call(SOAP_ACTION, envelope);

                 return envelope.getResponse().toString();

         } catch (Exception e) {
                 return e.toString();

         }

 } catch (Exception e) {
         return e.toString();

 }
} 
 
 
  /**
   * Property names here are "PartnerId" and "Studentid", capitalised differently from the other
   * methods.
   */
  public String getStudentResultList(String MethodName,String PartnerId,String StudentId) {

      try {
      	
      	SOAP_ACTION = "http://tempuri.org/"+MethodName;
          
      	request=new SoapObject("http://tempuri.org/", MethodName);
          							  
			request.addProperty("PartnerId", ""+PartnerId);
			request.addProperty("Studentid", ""+StudentId);

			
			SetEnvelope();

          try {

                  androidHttpTransport.call(SOAP_ACTION, envelope);

                  return envelope.getResponse().toString();

          } catch (Exception e) {
                  return e.toString();

          }

  } catch (Exception e) {
          return e.toString();

  }
} 
}
