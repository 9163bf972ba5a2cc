// Stand-in for the Zebra card SDK (a vendor jar on no registry): a card printer on an open
// connection. It speaks the line protocol of the printer stand-in (stubs/printer/CardPrinterStandIn):
//   SETTING <name>                                  -> VALUE <value>
//   PRINT <copies> <images>, then for each image
//     IMAGE <side> <printType> <length> and the bytes -> JOB <id>
//   STATUS <id>                                     -> STATUS <printStatus> <yes|no ready for next job>
// and any failure is answered ERROR <message>.
package com.zebra.sdk.common.card.printer;

import com.zebra.sdk.comm.Connection;
import com.zebra.sdk.comm.ConnectionException;
import com.zebra.sdk.common.card.containers.GraphicsInfo;
import com.zebra.sdk.common.card.containers.JobStatusInfo;
import com.zebra.sdk.common.card.exceptions.ZebraCardException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ZebraCardPrinter {

    private Connection connection;

    ZebraCardPrinter(Connection connection) {
        this.connection = connection;
    }

    public String getJobSettingValue(String name) throws ConnectionException, ZebraCardException {
        return ask(("SETTING " + name + "\n").getBytes(StandardCharsets.UTF_8), "VALUE");
    }

    public int print(int copies, List<GraphicsInfo> graphicsData) throws ConnectionException, ZebraCardException {
        ByteArrayOutputStream job = new ByteArrayOutputStream();
        byte[] header = ("PRINT " + copies + " " + graphicsData.size() + "\n").getBytes(StandardCharsets.UTF_8);
        job.write(header, 0, header.length);
        for (GraphicsInfo graphicsInfo : graphicsData) {
            byte[] imageData = graphicsInfo.graphicData.getImageData();
            header = ("IMAGE " + graphicsInfo.side + " " + graphicsInfo.printType + " " + imageData.length + "\n").getBytes(StandardCharsets.UTF_8);
            job.write(header, 0, header.length);
            job.write(imageData, 0, imageData.length);
        }
        return Integer.parseInt(ask(job.toByteArray(), "JOB"));
    }

    public JobStatusInfo getJobStatus(int jobId) throws ConnectionException, ZebraCardException {
        String[] answer = ask(("STATUS " + jobId + "\n").getBytes(StandardCharsets.UTF_8), "STATUS").split(" ");
        JobStatusInfo jobStatusInfo = new JobStatusInfo();
        jobStatusInfo.printStatus = answer[0];
        jobStatusInfo.readyForNextJob = answer[1].equals("yes");
        return jobStatusInfo;
    }

    public void destroy() throws ZebraCardException {
        connection = null;
    }

    private String ask(byte[] request, String answerName) throws ConnectionException, ZebraCardException {
        String answer = new String(connection.sendAndWaitForResponse(request, 10000, 500, "\n"), StandardCharsets.UTF_8).trim();
        if (!answer.startsWith(answerName + " ")) {
            throw new ZebraCardException(answer);
        }
        return answer.substring(answerName.length() + 1);
    }
}
